/*
 * Timer task that puts a deadline on an RSNetChannel's connect attempt.
 * RSNetChannel.startConnectTimeout schedules it with no initial delay and then every 500 ms,
 * passing the connect start time. Each run compares the elapsed time against the deadline, and
 * fires only once the deadline has passed.
 */
package app.core;

import java.util.TimerTask;

import kotlinx.coroutines.flow.MutableStateFlow;

/** Marks the connection as failed and closes the channel once 30 seconds have passed since the start time. */
public final class ConnectTimeoutTask extends TimerTask {
        final long startTime;
        final RSNetChannel channel;

        ConnectTimeoutTask(long startTime, RSNetChannel channel) {
            super();
      this.startTime = startTime;
            this.channel = channel;
      }

        @Override
        public void run() {
      long now = System.currentTimeMillis();
      // The check is strictly greater than 30000 ms. A run at exactly start + 30000 does nothing,
      // and the next run, about 500 ms later, fires.
      if (now - this.startTime > 30000L) {
            RSNetChannel channel = this.channel;
        // The state flow is private to RSNetChannel, so it is reached through the package accessor
        // stateFlowOf.
        MutableStateFlow<ConnectionState> stateFlow = RSNetChannel.stateFlowOf(channel);

        ConnectionState state;
        // The compare-and-set loop retries until ConnectFail is stored, whatever the previous
        // state was.
        do {
        state = stateFlow.getValue();
      } while (!stateFlow.compareAndSet(state, ConnectionState.ConnectFail));

            // This task does not cancel its own timer; runConnect or the next startConnectTimeout
            // does that.
            channel.close();
   }

}
}
