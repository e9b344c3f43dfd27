// Lines of app/lorlelio/TraceEndHandler.java: the branch for kinds other than 0, a copy of
// WorkManager's worker-completion handler that R8 merged into this class (it stops the Stoppable on a
// WorkerStoppedException and ends the work's async trace section); the app only builds kind 0 (CommandSender).

import android.os.Build;
import android.os.Trace;
import app.work.Stoppable;
import app.work.WorkTracer;
import app.worker.WorkContext;
import app.worker.WorkerStoppedException;
import app.tracing.TracingSupport;
import app.tracing.legacy.LegacyTrace;

            default:
                Throwable th = (Throwable) obj;
                // Only WorkerStoppedException stops the target, passing its reason. A null
                // Throwable fails this check.
                if (th instanceof WorkerStoppedException) {
                    ((Stoppable) this.target).stop(((WorkerStoppedException) th).reason);
                }
                if (this.flag) {
                    String str = (String) this.handle;
                    if (str != null) {
                        WorkContext workContext = (WorkContext) this.listener;
                        WorkTracer tracer = workContext.config.tracer;
                        // An async section ends only when its label and cookie match the begin
                        // call. The cookie here is the work id's hash.
                        int hashCode = workContext.id.hashCode();
                        tracer.getClass();
                        // Trace.endAsyncSection is public only from API 29.
                        if (Build.VERSION.SDK_INT >= 29) {
                            TracingSupport.endAsyncSection(LegacyTrace.truncateLabel(str), hashCode);
                        } else {
                            // Older releases reach the hidden asyncTraceEnd through reflection
                            String label = LegacyTrace.truncateLabel(str);
                            try {
                                // The reflected method is cached in a static field, so the lookup
                                // happens once. Failures go to handleException and are not
                                // rethrown.
                                if (LegacyTrace.asyncTraceEndMethod == null) {
                                    LegacyTrace.asyncTraceEndMethod = Trace.class
                                            .getMethod("asyncTraceEnd", long.class, String.class, int.class);
                                }
                                LegacyTrace.asyncTraceEndMethod.invoke(null, LegacyTrace.traceTag, label, hashCode);
                            } catch (Exception e) {
                                LegacyTrace.handleException("asyncTraceEnd", e);
                            }
                        }
                    }
                }
                return Unit.INSTANCE;
