/*
 * Stores life-advice sentences and returns one chosen at random. The constructor sets the
 * inherited messages list, pickMessage turns a random number below the list size into an index,
 * and clearMessages removes every entry. The methods rely on that shared list, so pickMessage
 * works only while it holds at least one sentence.
 */
package com.galmelia.presentation.cookie;

import java.util.ArrayList;
import java.util.Random;

/**
 * Subclass of CookieContent whose only state used here is the inherited messages list.
 */
public class LifeAdviceMessages extends CookieContent {
    public LifeAdviceMessages() {
        // Initializer block of an anonymous ArrayList subclass: the add calls run when the list is
        // created, giving 49 entries at indices 0 to 48 in source order.
        messages = new ArrayList<String>() {{
            add("The more you say, the less people remember.");
            add("Emotion is energy in motion.");
            add("Good things take time.");
            add("Life doesn't get better by waiting, by acting.");
            add("You will never be disappointed if you never have dreams.");
            add("Movies can go back, friendship do not.");
            add("Love Conquers all.");
            add("All your desires and pleasures will come to you.");
            add("No matter when, you can always change the rest of your life.");
            add("Tell the people you love they before it goes too late.");
            add("Over confidence makes you a blind.");
            add("Happiness is right next door to you.");
            add("Love is a verb, not a noun.");
            add("Ask your loved one what you have done bothered him/her.");
            add("If you feel lonely, it's time to find someone accompanied.");
            add("Stop finding the right person and be one yourself.");
            add("Nobody has ever promised you that life is going to be perfect.");
            add("Do unto others as you would be done.");
            add("Never regret the things you didn't do or have done.");
            add("Be brave enough to listen to your own voice.");
            add("Go and chase the life you've always imagined.");
            add("One star faded and another one gets bright, this is life.");
            add("You can always end up with something worthwhile.");
            add("The ones who really belong to you will come to you.");
            add("Life is as sweet as chocolate but also as sour as a lemon.");
            add("What angers you conquers you.");
            add("Anger is like fire, it burns everything all clean.");
            add("You'll make the ever-regret speech when you're angry.");
            add("You can change your attitude before change your situation.");
            add("Right attitudes always lead to right actions.");
            add("Nobody cares if you're happy or not, so be happy!");
            add("One way to keep happiness is letting go your sadness.");
            add("Concern less and you will be happy.");
            add("The only thing you give up in life is giving up.");
            add("Miracles always happen sometime, never give it up.");
            add("Get out of the fridge if you can't stand the cold.");
            add("Hard times only make a stronger version of yourself.");
            add("Never lend your money to a good friend.");
            add("Never give advice unasked.");
            add("Happiness can be shared with others.");
            add("Nothing is a waste of time if you use it wisely.");
            add("Master your time is mastering your life.");
            add("Believe in yourself that something inside you is superior.");
            add("Of course you can do what you are afraid you can't do.");
            add("Your smile is the light in your window.");
            add("Look at the sun and you can left the shadow behind.");
            add("Tell the truth so you don't have to remember anything.");
            add("Decide on what you think is right and stick to it.");
            // Last of the 49 entries, at index 48.
            add("Fortune will soon knock at your door.");
        }};
    }

    @Override
    public String pickMessage() {
        // With 49 entries, nextInt(49) returns an int from 0 to 48, say 12, and get(12) returns
        // the thirteenth sentence. Each call makes its own Random, so results can repeat back to
        // back.
        return messages.get(new Random().nextInt(messages.size()));
    }

    @Override
    public void clearMessages() {
        // Leaves the list empty; a pickMessage call afterwards reaches nextInt(0), which throws
        // IllegalArgumentException.
        messages.clear();
    }
}
