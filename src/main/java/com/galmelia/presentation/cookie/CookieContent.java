/*
 * Base for message sources: subclasses fill messages, then pick one or clear them.
 */
package com.galmelia.presentation.cookie;

import java.util.ArrayList;

public abstract class CookieContent {
    protected ArrayList<String> messages;

    public abstract String pickMessage();

    public abstract void clearMessages();
}
