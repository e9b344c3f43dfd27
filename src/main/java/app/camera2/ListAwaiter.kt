package app.camera2

import kotlinx.coroutines.Job
import kotlinx.coroutines.joinAll
import java.util.ArrayList

/** Wait until all the listed jobs are complete. */
suspend fun listAwaiter(jobList: ArrayList<Job>) {
    // Cancelled jobs count as complete. An empty list returns at once.
    jobList.joinAll()
}
