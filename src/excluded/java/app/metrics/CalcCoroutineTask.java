package app.metrics;

// Library-only mode of the R8-merged CalcCoroutineTask (an ads / kotlin-reflect type-attribute
// lambda): the app reaches only mode 0 (LoadRideSeries), which is compiled from
// src/excluded/java/app/metrics/CalcCoroutineTask.java. These lines wait here, as they were.

import com.google.android.gms.internal.ads.Jo;

// default branch of invoke():
                Jo jo = (Jo) ((q3.e_2) this.first).J;
                H6.g_2 descriptor = ((v7.J) this.fourth).d();
                v7.z_2 typeContext = descriptor != null ? descriptor.q() : null;
                U6.a_2 attributes = U6.a_2.a(U6.a_2.a((U6.a_2) this.third, 0, false, null, typeContext, 31), 0, ((N6.p_2) this.fifth).d(), null, null, 59);
                // This branch returns the result of jo.j instead of unit.
                return jo.j((H6.S_2) this.second, attributes);
