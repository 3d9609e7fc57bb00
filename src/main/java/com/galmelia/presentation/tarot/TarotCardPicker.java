/*
 * Draws a random card name for one of three spread positions, loads that card's data
 * asynchronously and hands the parsed Tarot back through TarotResultCallback. Positions 0 and 1
 * record their drawn index in static fields shared by every instance, so later draws skip cards
 * already used, and position 2 clears both so the next spread starts over. The callback fires only
 * on a successful load and only while the given fragment is still active.
 */
package com.galmelia.presentation.tarot;

import android.support.v4.app.Fragment;

import com.galmelia.beans.Tarot;
import datahelper.api.CardInfoRequest;
import com.common.log.Logger;

import daily.professional.util.IntentUtils;
import daily.professional.util.JsonUtils;
import lanvavex.data.LanvaVex;

import java.util.ArrayList;
import java.util.Random;

public class TarotCardPicker {


    /**
     * Receives the parsed card together with the position passed to fetchCard, so a caller loading
     * several positions can tell the results apart.
     */
    public interface TarotResultCallback {
        void onTarotResult(Tarot result, int position);
    }

    /**
     * Static, so every TarotCardPicker instance sees the same record; -1 means no card is taken
     * for that position and can never equal a drawn index, which is always 0 or more.
     */
    private static int firstPick = -1, secondPick = -1;
    /**
     * The list index of an entry is what firstPick and secondPick store, and the name itself is
     * the key handed to CardInfoRequest.loadCard.
     */
    private ArrayList<String> cardNames = new ArrayList<String>() {
        {
            add("queenofwands");


            add("kingofwands");


            add("death");


            add("knightofwands");


            add("pageofwands");


            add("tenofwands");


            add("nineofwands");


            add("eightofwands");


            add("sevenofwands");


            add("sixofwands");


            add("fiveofwands");


            add("fourofwands");


            add("threeofwands");


            add("twoofwands");


            add("aceofwands");


            add("kingofswords");


            add("queenofswords");


            add("knightofswords");


            add("pageofswords");


            add("tenofswords");


            add("nineofswords");


            add("eightofswords");


            add("sevenofswords");


            add("sixofswords");


            add("fiveofswords");


            add("fourofswords");


            add("threeofswords");


            add("twoofswords");


            add("aceofswords");


            add("kingofpentacles");


            add("queenofpentacles");


            add("knightofpentacles");


            add("pageofpentacles");


            add("tenofpentacles");


            add("nineofpentacles");


            add("eightofpentacles");


            add("sevenofpentacles");


            add("sixofpentacles");


            add("fiveofpentacles");


            add("fourofpentacles");


            add("threeofpentacles");


            add("twoofpentacles");


            add("aceofpentacles");


            add("kingofcups");


            add("queenofcups");


            add("knightofcups");


            add("pageofcups");


            add("thefool");


            add("judgment");


            add("themagician");


            add("thehighpriestess");


            add("theempress");


            add("theemperor");


            add("thehierophant");


            add("thelovers");


            add("thechariot");


            add("strength");


            add("thehermit");


            add("thewheeloffortune");


            add("justice");


            add("thehangedman");


            add("temperance");


            add("thedevil");


            add("thetower");


            add("thestar");


            add("themoon");


            add("thesun");


            add("theworld");


            add("aceofcups");


            add("threeofcups");


            add("fourofcups");


            add("fiveofcups");


            add("sixofcups");


            add("sevenofcups");


            add("eightofcups");


            add("nineofcups");


            add("tenofcups");


            add("twoofcups");


        }
    };

    public TarotCardPicker() {
    }

    public void fetchCard(final Fragment fragment, final int position, final TarotResultCallback callback) {

        final int index = pickRandomIndex();
        // The draw happens before this switch, so it already excludes earlier positions. For
        // example, with firstPick 5 and secondPick 12, position 2 draws any index but 5 or 12 and
        // then resets both to -1, so the next position 0 may pick any card. Any other position
        // value records nothing.
        switch (position) {
            case 0:
                firstPick = index;
                break;
            case 1:
                secondPick = index;
                break;
            case 2:
                firstPick = -1;
                secondPick = -1;
                break;
        }
        new CardInfoRequest().loadCard(cardNames.get(index), new LanvaVex.DataCallback() {
            @Override
            public void onDataSuccess(String json) {
                // The reply arrives later and the fragment may be gone by then; in that case the
                // result is dropped and the callback never runs.
                if (IntentUtils.isFragmentActive(fragment)) {
                    Tarot result = JsonUtils.fromJson(json, Tarot.class);
                    callback.onTarotResult(result, position);
                }
            }

            @Override
            public void onDataCancel(String tag) {
                Logger.d("aaa", "error:" + tag);
            }

            @Override
            public void onDataFailed(String tag) {
                // index is captured as final, so the log names the card that was requested.
                Logger.d("aaa", "Failed:" + tag + cardNames.get(index));

            }
        });

    }

    // Draws again when the card was already picked for an earlier position
    private int pickRandomIndex() {
        // A fresh Random per call; nextInt(size) yields 0 to size minus one, so the result is
        // always a valid index into cardNames.
        int pick = new Random().nextInt(cardNames.size());
        if (pick == firstPick || pick == secondPick) {
            return pickRandomIndex();
        }
        return pick;

    }


}
