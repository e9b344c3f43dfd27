/*
 * Asks the platform TopicsManager for topics and turns the reply into a ChannelCatalog of
 * TopicEntry values. fetchTopicsAsync gets its request from the overridable buildRequest, then
 * suspends until ContinuationReceiver resumes the coroutine with the manager's response.
 */
package topics

import android.adservices.topics.GetTopicsRequest
import android.adservices.topics.GetTopicsResponse
import android.adservices.topics.TopicsManager
import compat.TopicsRequestCompat
import executors.InlineExecutor
import kotlinx.coroutines.suspendCancellableCoroutine
import receivers.ContinuationReceiver

abstract class TopicsFetcher(manager: TopicsManager) {
    val manager: TopicsManager = manager

    open fun buildRequest(sdkExtensionInfo: ResultEntry): GetTopicsRequest {
        val builder = TopicsRequestCompat.newBuilder()
        return TopicsRequestCompat.configure(builder).build()
    }

    open suspend fun fetchTopicsAsync(sdkExtensionInfo: ResultEntry): ChannelCatalog {
        val request = this.buildRequest(sdkExtensionInfo)
        val response = suspendCancellableCoroutine<GetTopicsResponse> { cont ->
            this.manager.getTopics(request, InlineExecutor(0), ContinuationReceiver(cont))
        }
        val topics = response.topics
        val note = ArrayList<TopicEntry>()
        // Each topic keeps its id, taxonomy version and model version in the response's order, and
        // an empty topic list gives an empty catalog.
        for (topic in topics) {
            val taxonomy = topic.taxonomyVersion
            val model = topic.modelVersion
            val topicId = topic.topicId
            note.add(TopicEntry(topicId, taxonomy, model))
        }
        return ChannelCatalog(note)
    }
}
