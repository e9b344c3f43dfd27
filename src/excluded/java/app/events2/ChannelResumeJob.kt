/*
 * Suspends until the host's repository resumes its channel, returning that result.
 */
package app.events2

class ChannelResumeJob(
    private val source: ServiceHost,
) {
    suspend fun run() = source.repository.resumeChannel()
}
