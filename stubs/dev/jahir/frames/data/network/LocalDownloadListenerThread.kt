// Stand-in for the dashboard base library's download listener thread (dev.jahir.frames), which no
// registry here serves: it waits for downloads until it is stopped.
package dev.jahir.frames.data.network

class LocalDownloadListenerThread : Thread("LocalDownloadListener") {
    override fun run() {
        try {
            while (!isInterrupted) sleep(1000)
        } catch (e: InterruptedException) {
            // stopped
        }
    }

    companion object {
        /** Stops the listener. */
        @JvmStatic
        fun c(thread: LocalDownloadListenerThread) = thread.interrupt()
    }
}
