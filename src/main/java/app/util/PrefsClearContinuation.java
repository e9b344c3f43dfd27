package app.util;

import android.content.SharedPreferences;

public final class PrefsClearContinuation extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
   public final String prefKey;

   public PrefsClearContinuation(String prefKey, kotlin.coroutines.Continuation completion) {
      // Arity 2 matches invoke, which takes a scope and a completion.
      super(2, completion);
      this.prefKey = prefKey;
   }

   @Override
   public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
      return new PrefsClearContinuation(this.prefKey, completion);
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      // The scope is passed as create's value argument, which ignores it; a fresh instance bound to the
      // completion then runs invokeSuspend immediately.
      return ((PrefsClearContinuation)this.create(scope, (kotlin.coroutines.Continuation)completion)).invokeSuspend(kotlin.Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      kotlin.ResultKt.throwOnFailure(result);
      SharedPreferences prefs = AppSettings.prefs;
      AppSettings.setBikeLabel(this.prefKey);
      return kotlin.Unit.INSTANCE;
   }
}
