package app.compat;

import android.net.ssl.SSLSockets;
import android.view.accessibility.AccessibilityManager;

import javax.net.ssl.SSLSocket;

/**
 * Compat helper for Android compatibility.
 */
public abstract class CompatHelper {

   /**
    * Returns the recommended timeout for content that has icons and text.
    *
    * @param accessibilityManager The AccessibilityManager
    * @param originalTimeout The original timeout specified by the client.
    *
    * @return The recommended timeout.
    */
   public static int recommendedTimeout(final AccessibilityManager accessibilityManager, int originalTimeout) {

      // Declaring both icons and text lets the system lengthen the timeout to suit the user's
      // accessibility settings.
      int flags = (AccessibilityManager.FLAG_CONTENT_ICONS | AccessibilityManager.FLAG_CONTENT_TEXT);

      return accessibilityManager.getRecommendedTimeoutMillis(originalTimeout, flags);
   }

   /**
    * Enables session tickets for the given SSLSocket.
    *
    * @param sslSocket socket to configure for session resumption
    */
   public static void enableSessionTickets(SSLSocket sslSocket) {

      // SSLSockets needs API level 29. It rejects sockets not created by the platform provider.
      SSLSockets.setUseSessionTickets(sslSocket, true);
   }
}
