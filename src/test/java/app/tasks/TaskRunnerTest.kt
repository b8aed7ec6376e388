/*
 * Checks what TaskRunner's run does for each target, argument and number that the tests pass.
 * Values reach consumers, handlers and Flutter results, and a Router shows which of its methods it
 * got. A RequestQueue admits waiting requests, effects and callbacks leave their collections, and
 * a session entry turns active. Each outcome is read from the shared seen list or from the objects
 * the test built.
 */
package app.tasks

import androidx.fragment.app.P_2
import androidx.fragment.app.e_2
import channels.ChannelHolder
import common.*
import dispatch.*
import dispatch.Listeners.ListenerHolder
import events.*
import io.flutter.plugin.common.MethodChannel
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import player.ChannelMessage
import plugin.Results.SuccessSink
import requests.*
import sessions.*
import values.ValueReceiver

@RunWith(RobolectricTestRunner::class)
class TaskRunnerTest {
    /**
     * JUnit makes a new instance for each test, so seen starts empty every time.
     */
    private val seen = ArrayList<Any?>()
    /**
     * Three methods record the object itself, while emitMessage and emitString add distinct
     * prefixes so the two string paths can be told apart.
     */
    private val binding = Binding(Controller(object : Router {
        override fun sendMessage(message: ChannelMessage) { seen.add(message) }
        override fun emitMessage(message: String) { seen.add("message $message") }
        override fun emitEvent(event: Event) { seen.add(event) }
        override fun emitError(error: Exception) { seen.add(error) }
        override fun emitString(value: String) { seen.add("string $value") }
    }))
    private val result = MethodChannel.Result { seen.add(it) }

    @Test
    fun handsResultToConsumer() {
        TaskRunner(ResultConsumer { seen.add(it) }, "done", 0).run()
        assertEquals(listOf("done"), seen)
    }

    @Test
    fun handsMessageToHolderHandler() {
        // The handler also gets the holder, so the check proves which holder was used.
        val holder = ChannelHolder { holder, message -> seen.addAll(listOf(holder, message)) }
        TaskRunner(holder, "hi", 1).run()
        assertEquals(listOf(holder, "hi"), seen)
    }

    @Test
    fun runsCallbackForListenerHolder() {
        TaskRunner(ListenerHolder(), Callback { seen.add("called") }, 2).run()
        assertEquals(listOf("called"), seen)
    }

    @Test
    fun routesChannelMessageAndString() {
        val message = ChannelMessage()
        // The ChannelMessage is expected through sendMessage and the string through emitMessage.
        TaskRunner(ChannelSubscriber(binding), message, 3).run()
        TaskRunner(ChannelSubscriber(binding), "hi", 4).run()
        assertEquals(listOf(message, "message hi"), seen)
    }

    @Test
    fun answersFlutterResults() {
        // The SuccessSink's result and the bare result are both expected to be answered, while a
        // null target must be skipped without throwing.
        TaskRunner(SuccessSink(result), "sink", 5).run()
        TaskRunner(result, "bare", 7).run()
        TaskRunner(null, "skipped", 7).run()
        assertEquals(listOf("sink", "bare"), seen)
    }

    @Test
    fun putsRequestBackAndLetsWaitingOnesIn() {
        fun request(key: String) = Request(Request.Response(key, Request.Handle(Request.Task(false))))
        val queue = RequestQueue()
        val request = request("a")
        val waitingOnA = request("a")
        val waitingOnB = request("b")
        queue.active.add(request)
        queue.keyed["a"] = request
        queue.queued.addAll(listOf(waitingOnA, waitingOnB))
        // request keeps its place and key a, so waitingOnA, which also needs a, stays queued,
        // while waitingOnB takes the free key b and turns active, as RequestQueue.process allows.
        TaskRunner(queue, request, 8).run()
        assertEquals(setOf(request, waitingOnB), queue.active)
        assertEquals(setOf(waitingOnA), queue.queued)
        assertEquals(mapOf("a" to request, "b" to waitingOnB), queue.keyed)
    }

    @Test
    fun completesEffectAndDropsFinishedOperation() {
        val effect = e_2.g_2()
        val operation = P_2.c_2().apply { a.add(effect) }
        TaskRunner(operation, effect, 9).run()
        assertTrue(operation.a.isEmpty())
        val controller = P_2()
        val callback = P_2.b_2()
        // The same callback sits in both lists b and c, and the run must remove it from each.
        controller.b.add(callback)
        controller.c.add(callback)
        TaskRunner(controller, callback, 10).run()
        assertTrue(controller.b.isEmpty() && controller.c.isEmpty())
    }

    @Test
    fun passesProvidedValueToReceiver() {
        TaskRunner(ValueProvider { 42 }, ValueReceiver { seen.add(it) }, 11).run()
        assertEquals(listOf(42), seen)
    }

    @Test
    fun routesEventErrorAndString() {
        val event = Event()
        val error = IllegalStateException()
        TaskRunner(EventSubscriber(binding), event, 12).run()
        TaskRunner(EventSubscriber(binding), error, 13).run()
        // For an EventSubscriber the string goes through emitString, not emitMessage as it does
        // for a ChannelSubscriber.
        TaskRunner(EventSubscriber(binding), "hi", 14).run()
        assertEquals(listOf(event, error, "string hi"), seen)
    }

    @Test
    fun marksSessionEntryActive() {
        val manager = SessionManager()
        val entry = SessionEntry()
        manager.entries["id"] = entry
        val session = Session(SessionHolder(SessionController(manager)))
        TaskRunner(session, ChannelEvent("id"), 15).run()
        assertTrue(entry.active)
        // An id with no entry is expected to throw NullPointerException, not to be ignored.
        assertThrows(NullPointerException::class.java) { TaskRunner(session, ChannelEvent("missing"), 15).run() }
    }
}
