// Stand-in for the Facebook SDK's com.facebook.LoggingBehavior: the logging categories the app
// turns on.
package com.facebook;

public enum LoggingBehavior {
    APP_EVENTS
}
