package app.util;

import android.content.SharedPreferences;

public final class PrefsClearContinuation extends l6.f_2 implements r6.c_2 {
   public final String prefKey;

   public PrefsClearContinuation(String prefKey, j6.e_2 completion) {
      // Arity 2 matches m, which takes a scope and a completion.
      super(2, completion);
      this.prefKey = prefKey;
   }

   @Override
   public final j6.e_2 a(j6.e_2 completion, Object value) {
      return new PrefsClearContinuation(this.prefKey, completion);
   }

   @Override
   public final Object m(Object scope, Object completion) {
      // The scope is passed as a's value argument, which ignores it; a fresh instance bound to the
      // completion then runs q immediately.
      return ((PrefsClearContinuation)this.a((j6.e_2)completion, scope)).q(f6.m_2.a);
   }

   @Override
   public final Object q(Object result) {
      y6.B_2.u(result);
      SharedPreferences prefs = AppSettings.prefs;
      AppSettings.setBikeLabel(this.prefKey);
      return f6.m_2.a;
   }
}
