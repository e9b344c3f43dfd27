// Parts cut from app/ads/ReviewFlowStarter.kt that stay out of the build (library-only or inlined library code
// replaced by the library's public API); kept as they were in the first commit.

// first commit, from line 23
    c4.l_2.a()
    val reviewFlow: B3.u_2
    val pendingIntent: PendingIntent?

    // An already used request fails with -4, a request without a pending intent with -6.
    if (reviewRequest.c) {
        reviewFlow = g1_2.k(e3.j_2(-4))
    } else {
        pendingIntent = reviewRequest.b
        if (pendingIntent != null) {
            // Marked used before the dialog starts, so a second call with this request gets -4.
            reviewRequest.c = true
            // The wrapper gets the pending intent and a receiver tied to busEvents; reviewFlow is
            // taken from busEvents.a.
            val intent = Intent(hostActivity, PlayCoreDialogWrapperActivity::class.java)
            intent.putExtra("confirmation_intent", pendingIntent)
            val busEvents = B3.j_2()
            intent.putExtra(
                "result_receiver",
                c4.e_2(reviewHelper.c, busEvents, 0)
            )
            hostActivity.startActivity(intent)
            reviewFlow = busEvents.a
        } else {
            reviewFlow = g1_2.k(e3.j_2(-6))
        }
    }
