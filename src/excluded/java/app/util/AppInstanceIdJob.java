// Parts cut from app/util/AppInstanceIdJob.java that stay out of the build (library-only or inlined library code
// replaced by the library's public API); kept as they were in the first commit.

// first commit, from line 40
        try {
            t4.a_2 executor;
            // The executor is created at most once, under the lock on FirebaseAnalytics.class, so
            // concurrent callers share one.
            synchronized (FirebaseAnalytics.class) {
                if (analyticsClient.b == null) {
                    analyticsClient.b = new t4.a_2(0, 1, 30L, TimeUnit.SECONDS, new ArrayBlockingQueue<>(100));
                }
                executor = analyticsClient.b;
            }
            g1_2.g(executor, new J2.j_2(5, analyticsClient));
        } catch (RuntimeException e) {
            f0_2 client = analyticsClient.a;
            client.b(new U_2(client, "Failed to schedule task for getAppInstanceId", (Exception) null));
            g1_2.k(e);
        }
        return f6.m_2.a;
