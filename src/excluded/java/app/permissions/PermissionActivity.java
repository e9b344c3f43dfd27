// Parts cut from app/permissions/PermissionActivity.java that stay out of the build (library-only or inlined library code
// replaced by the library's public API); kept as they were in the first commit.

// first commit, from line 2

import A0.H_2;

import I7.v_2;

import N2.F_2;

// first commit, from line 68
import utils.ActivityUtils;
import utils.UiUtils;

import widgets.DismissHandler;
import widgets.HintHelper;

import workers.Workers;

// first commit, from line 475
                final var statusRef = new s6.r_2();
                final var future = new w.m_2();
                /**
                 * Each branch below passes exactly one value to future.k, except the last one,
                 * which hands the future to the service connection instead.
                 */
                if (!ActivityUtils.isUserUnlocked(this)) {
                    future.k(0);
                    Log.e("PackageManagerCompat", "User is in locked direct boot mode");
                } else if (!o3.e_2.d(getPackageManager())) {
                    future.k(1);
                } else {
                    final int targetSdkVersion = getApplicationInfo().targetSdkVersion;
                    // The app's own target level is checked before the running platform level, so
                    // a target below 30 logs and stops here whatever the device runs.
                    if (targetSdkVersion < 30) {
                        future.k(0);
                        Log.e("PackageManagerCompat", "Target SDK version below API 30");
                    } else {
                        final int sdk = Build.VERSION.SDK_INT;
                        if (sdk >= 31) {
                            if (I.j_2.a(this)) {
                                // The value depends on both levels: on a device at 31 or above, a
                                // target of 30 gives 4 and a target of 33 gives 5.
                                future.k(targetSdkVersion >= 31 ? 5 : 4);
                            } else {
                                future.k(2);
                            }
                        } else if (sdk == 30) {
                            future.k(I.j_2.a(this) ? 4 : 2);
                        } else {
                            final var connection = new I.l_2(this);
                            // The listener is registered before bindService is called and runs on
                            // a newly created single-thread executor, not on the caller's thread.
                            future.a(new H_2(13, connection), Executors.newSingleThreadExecutor());
                            // A connection whose J is already true makes this throw; J is then
                            // set, so the same object gets past this point only once.
                            if (connection.J) {
                                throw new IllegalStateException("Each UnusedAppRestrictionsBackportServiceConnection can only be bound once.");
                            }
                            connection.J = true;
                            connection.H_3 = future;
                            // Flag 1 is Context.BIND_AUTO_CREATE; the connection object passed
                            // here receives the binding callbacks.
                            bindService(new Intent("android.support.unusedapprestrictions.action.CustomUnusedAppRestrictionsBackportService")
                                    .setPackage(o3.e_2.s(getPackageManager())), connection, 1);
                        }
                    }
                }
                /**
                 * statusRef receives the same future on every path that doesn't throw, including
                 * the bound-service path.
                 */
                statusRef.H = future;
