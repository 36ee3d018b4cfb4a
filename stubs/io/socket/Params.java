/* Stand-in for Params of the old socket.io Java client (io.socket), which no registry serves:
   supplies the connection's query parameters. It is asked again before every connect and
   reconnect attempt, so the values are read when the link is opened. */
package io.socket;

import java.util.Map;

public interface Params {

    Map<String, ?> getParams();
}
