/*
 * Runs one deferred action chosen by an integer kind, casting the stored target and argument to
 * the types that kind expects. The actions deliver values to consumers and channel results, pass
 * messages, events, errors and strings to a subscriber's router, compress an image from
 * method-call arguments, requeue a request, finish or drop fragment-manager callbacks, and
 * activate a session entry. Target, argument and kind are fixed at construction, so each run call
 * repeats the same action. If the runtime types do not match the kind, run throws
 * ClassCastException.
 */
package app.tasks

import android.content.Context
import android.util.Log
import androidx.fragment.app.P_2
import androidx.fragment.app.e_2
import channels.ChannelHolder
import common.ResultConsumer
import common.ValueProvider
import compress.ImageCompressCall
import config.BuildConfig
import dispatch.Callback
import dispatch.ChannelSubscriber
import dispatch.Listeners.ListenerHolder
import events.Event
import events.EventSubscriber
import exif.ExifReader
import formats.CompressFormats
import io.flutter.plugin.common.MethodChannel
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import player.ChannelMessage
import plugin.Results.SuccessSink
import requests.Request
import requests.RequestQueue
import sessions.ChannelEvent
import sessions.Session
import utils.logError
import utils.readBytes
import values.ValueReceiver

/**
 * Kinds 0 to 14 have their own branches, and any other kind value falls through to the session
 * branch at the end.
 */
class TaskRunner(val target: Any?, val argument: Any?, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> (target as ResultConsumer).accept(argument)
            1 -> {
                val holder = target as ChannelHolder
                // The handler receives the holder itself along with the string argument.
                holder.handler.handle(holder, argument as String)
            }
            2 -> {
                // the holder itself is not used, it only has to be non-null
                target as ListenerHolder
                (argument as Callback).call()
            }
            3 -> {
                val subscriber = target as ChannelSubscriber
                subscriber.binding.controller.router.sendMessage(argument as ChannelMessage)
            }
            4 -> {
                val subscriber = target as ChannelSubscriber
                subscriber.binding.controller.router.emitMessage(argument as String)
            }
            // Unlike kind 7, this cast is not nullable, so a null target throws instead of being
            // skipped.
            5 -> (target as SuccessSink).result.success(argument)
            6 -> {
                val call = target as ImageCompressCall
                val context = argument as Context
                // The arguments are read by fixed position 0 to 9, and a shorter list throws
                // outside the try block, so no reply is sent.
                val args = call.methodCall.arguments as List<Any>
                val path = args[0] as String
                val maxWidth = args[1] as Int
                val maxHeight = args[2] as Int
                val quality = args[3] as Int
                val rotate = args[4] as Int
                val autoRotate = args[5] as Boolean
                val format = args[6] as Int
                val keepExif = args[7] as Boolean
                val inSampleSize = args[8] as Int
                val minDimension = args[9] as Int
                // This stays 0 when autoRotate is off or reading EXIF fails, because the exception
                // below is swallowed, and the requested sizes and rotation are then used
                // unchanged.
                var exifRotate = 0
                val compressor = CompressFormats.formats[format]
                // An unknown format index replies null without reading the file.
                if (compressor == null) {
                    logError("No support format.")
                    call.reply(null)
                } else {
                    if (autoRotate) {
                        val bytes = readBytes(File(path))
                        try {
                            exifRotate = ExifReader(ByteArrayInputStream(bytes)).orientation()
                        } catch (_: Exception) {
                        }
                    }
                    // a sideways image swaps the target width and height
                    val w = if (exifRotate == 90 || exifRotate == 270) maxHeight else maxWidth
                    // For example, with maxWidth 1920, maxHeight 1080 and exifRotate 90, w becomes
                    // 1080 and h becomes 1920.
                    val h = if (exifRotate == 90 || exifRotate == 270) maxWidth else maxHeight
                    // The sum is not reduced modulo 360, so rotate 90 plus exifRotate 270 passes
                    // 360.
                    val totalRotate = rotate + exifRotate
                    val os = ByteArrayOutputStream()
                    // Each path through this try replies once, with either the compressed bytes or
                    // null.
                    try {
                        compressor.compress(context, path, os, w, h, quality, totalRotate, keepExif, inSampleSize, minDimension)
                        call.reply(os.toByteArray())
                    } catch (e: Exception) {
                        if (BuildConfig.DEBUG) {
                            e.printStackTrace()
                        }
                        call.reply(null)
                    } finally {
                        os.close()
                    }
                }
            }
            // A null result target makes this a no-op.
            7 -> (target as MethodChannel.Result?)?.success(argument)
            8 -> {
                val queue = target as RequestQueue
                val request = argument as Request
                // Locking the queue keeps the snapshot, the moves between collections and the
                // processing together against other code that locks the same queue.
                synchronized(queue) {
                    // The snapshot is taken before the request is added, so the loop below
                    // revisits only requests that were already waiting, and changes made by
                    // process do not disturb the iteration.
                    val queued = HashSet(queue.queued)
                    queue.active.remove(request)
                    queue.queued.add(request)
                    // The key is released only if the response has one and its task is not known
                    // to be persistent, and a null anywhere in the handle chain counts as not
                    // persistent.
                    if (request.response?.handle?.task?.isPersistent() != true && request.response?.key() != null) {
                        queue.keyed.remove(request.response!!.key())
                    }
                    // The requeued request is processed first, then every request that was waiting
                    // before it.
                    queue.process(request)
                    for (r in queued) {
                        queue.process(r)
                    }
                }
            }
            9 -> {
                val operation = target as P_2.c_2
                val info = argument as e_2.g_2
                // The message is built only when verbose logging is enabled for that tag.
                if (Log.isLoggable("FragmentManager", Log.VERBOSE)) {
                    Log.v("FragmentManager", "Transition for operation $operation has completed")
                }
                operation.c(info)
            }
            10 -> {
                val manager = target as P_2
                val callback = argument as P_2.b_2
                // The callback is removed from both b and c.
                manager.b.remove(callback)
                manager.c.remove(callback)
            }
            11 -> {
                // The value is fetched synchronously, then handed straight to the receiver.
                val value = (target as ValueProvider).value()
                (argument as ValueReceiver).accept(value)
            }
            12 -> {
                val subscriber = target as EventSubscriber
                subscriber.binding.controller.router.emitEvent(argument as Event)
            }
            13 -> {
                val subscriber = target as EventSubscriber
                subscriber.binding.controller.router.emitError(argument as Exception)
            }
            14 -> {
                val subscriber = target as EventSubscriber
                subscriber.binding.controller.router.emitString(argument as String)
            }
            else -> {
                val session = target as Session
                val event = argument as ChannelEvent
                // If no entry exists for the event id, the !! throws NullPointerException.
                session.holder.controller.manager.entries[event.id]!!.setActive(true)
            }
        }
    }
}
