/*
 * Fetches topics for one result entry through the handler's fetcher.
 */
package app.results

import topics.ResultEntry

class ResultHandlerJob(
    private val handler: ResultHandler,
    private val entry: ResultEntry,
) {
    suspend fun run() = handler.fetcher.fetchTopicsAsync(entry)
}
