/*
 * Loads friendship and luck sentences into the inherited messages list and returns one at random.
 * pickMessage and clearMessages both work on that same list, so a pick after clearing has a bound
 * of zero and nextInt throws IllegalArgumentException.
 */
package com.galmelia.presentation.cookie;

import java.util.ArrayList;
import java.util.Random;

public class FriendshipFortunes extends CookieContent {
    public FriendshipFortunes() {
        // The anonymous subclass's initializer adds 37 sentences, indices 0 to 36, in the order
        // written; it runs once per FriendshipFortunes instance, so each instance owns its own
        // list.
        messages = new ArrayList<String>() {{
            add("It's your own business to create the peacefulness.");
            add("A friend indeed will not ask only for your money.");
            add("Your principles spell a big SUCCESS.");
            add("Change does hurt, but leads to a better destination.");
            add("Have the good luck be with you forever.");
            add("A chance is a new path to success.");
            add("Learn from your mistakes and you'll become stronger.");
            add("Never let go something is good in your life!");
            add("Your shirt will make you lucky today.");
            add("You cannot make life love you until you love the life.");
            add("One good turn deserves another.");
            add("The person you desire feels exactly the same about you.");
            add("Accepting adversity is a source to gain strength.");
            add("Your dream is going to come true.");
            add("You will never fail if you never give up.");
            add("Just believe in yourself and you will succeed.");
            add("Nothing can ever separate us from Christ’s love. ");
            add("You must try before deeply regret from not trying.");
            add("Your happiness is at your own hands.");
            add("The greatest risk in your life is not taking one.");
            add("Love can last for long if you want it to.");
            add("Adversity is the essence to success.");
            add("You will get rid of those serious trouble.");
            add("Try something new and you'll find how great you are!");
            add("Wealth awaits you...");
            add("let’s not merely say, let's show the truth by actions.");
            add("Someone special is coming for you.");
            add("Give, and you will receive. ");
            add("Isn’t life more than food and more than clothing?");
            add("You are the best no matter what others say.");
            add("Jealousy closes all your doors!");
            add("Never fear the fear, go defeat it!");
            add("The man on the top of the mountain never fall.");
            add("All good turns you did to people, you did for yourself.");
            add("Fortune always comes to the brave men.");
            add("Sometimes you just need to stay low key.");
            // Final entry at index 36, the highest value nextInt(37) returns.
            add("Keep yourself going no matter how hard it will be.");
        }};
    }

    @Override
    public String pickMessage() {
        // Each call seeds a new Random, so picks are independent and may repeat; the index stays
        // below size, matching get's valid range.
        return messages.get(new Random().nextInt(messages.size()));
    }

    @Override
    public void clearMessages() {
        // After this the list stays empty, since the constructor is the only place in this class
        // that adds entries.
        messages.clear();
    }
}
