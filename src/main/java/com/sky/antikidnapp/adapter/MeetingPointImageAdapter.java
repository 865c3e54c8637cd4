/*
 * Supplies the pictures for meeting points to an AbsListView and maps a picture's position back to
 * its drawable resource. The adapter reads from a fixed array of 111 drawable ids: getCount
 * reports its length, getItem returns the boxed id at a position, and getView shows that id in an
 * ImageView, reusing a recycled view when one is passed in. The static getMapMarkerId repeats the
 * same order as a chain of comparisons, so position n gives the same drawable as mThumbIds[n] for
 * every n from 0 to 110, and any other value gives beer. Adding, removing or reordering a picture
 * therefore means changing the array and the chain together, or stored positions will show a
 * different icon in the list than in the picture grid.
 */
package com.sky.antikidnapp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.sky.antikidnapp.R;

public class MeetingPointImageAdapter extends BaseAdapter {
    /**
     * Used only to build new ImageViews in getView.
     */
    private Context mContext;

    public MeetingPointImageAdapter(Context c) {
        mContext = c;
    }

    /**
     * Always 111, the length of mThumbIds, so the view asks only for positions 0 to 110.
     */
    public int getCount() {
        return mThumbIds.length;
    }

    public Object getItem(int position) {
        // Gives the boxed drawable resource id, not a Drawable; a position outside 0 to 110 throws
        // ArrayIndexOutOfBoundsException.
        return mThumbIds[position];
    }

    public long getItemId(int position) {
        // Every position reports id 0, so a picture is told apart only by its position, which is
        // also the value getMapMarkerId takes.
        return 0;
    }

    // create a new ImageView for each item referenced by the Adapter
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        // A null convertView means there is no view to reuse, so a new ImageView is created and
        // styled once; recycled views already carry these settings.
        if (convertView == null) {
            // if it's not recycled, initialize some attributes
            imageView = new ImageView(mContext);
            // AbsListView.LayoutParams takes raw pixels, so each cell is 85 by 85 pixels whatever
            // the screen density.
            imageView.setLayoutParams(new AbsListView.LayoutParams(85, 85));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // With 8 pixels of padding on each side, CENTER_CROP fills a 69 by 69 pixel area
            // inside the 85 pixel cell (85 minus 8 minus 8).
            imageView.setPadding(8, 8, 8, 8);
        } else {
            // The view handed back for reuse is one this adapter returned earlier, and getView
            // returns only ImageViews.
            imageView = (ImageView) convertView;
        }

        // Set on new and recycled views alike, because a recycled view still shows the picture of
        // the position it was last bound to.
        imageView.setImageResource(mThumbIds[position]);
        return imageView;
    }

    // references to our images
    private Integer[] mThumbIds = {
            R.drawable.beer, R.drawable.happyhour, R.drawable.hello,
            R.drawable.cocktail, R.drawable.sekt, R.drawable.restaurant,
            R.drawable.pizza, R.drawable.kochen, R.drawable.kochtopf,
            R.drawable.hamburger, R.drawable.croissant,
            R.drawable.kugeleis, R.drawable.grill2,
            R.drawable.picknick, R.drawable.kuchen,
            R.drawable.feuer, R.drawable.sportywoman, R.drawable.sportschuh,
            R.drawable.bike, R.drawable.schwimmen, R.drawable.fussball,
            R.drawable.surfen, R.drawable.windsurfen, R.drawable.basketball,
            R.drawable.volleyball, R.drawable.rugby, R.drawable.baseball,
            R.drawable.tennis, R.drawable.tischtennis, R.drawable.boxen,
            R.drawable.gewichte, R.drawable.bogenschiessen,
            R.drawable.dart, R.drawable.drachenfliegen,
            R.drawable.federball,
            R.drawable.skateboard, R.drawable.inliner, R.drawable.schlittschuh,
            R.drawable.ski, R.drawable.wanderschuhe, R.drawable.schlitten,
            R.drawable.snowboard, R.drawable.pferd, R.drawable.boot,
            R.drawable.golf, R.drawable.boule, R.drawable.kegeln,
            R.drawable.frisbee, R.drawable.popkorn,
            R.drawable.tickets, R.drawable.zirkuszelt, R.drawable.tanzen,
            R.drawable.music, R.drawable.mikro, R.drawable.gitarre,
            R.drawable.klavier, R.drawable.party, R.drawable.geburtstagsparty,
            R.drawable.heart, R.drawable.lovingpair,
            R.drawable.strand, R.drawable.beach,
            R.drawable.lovingpair3, R.drawable.sonnenschirm, R.drawable.segelschiff,
            R.drawable.hotel, R.drawable.koffer, R.drawable.spa,
            R.drawable.museum, R.drawable.tauchen,
            R.drawable.schiff, R.drawable.jetski,
            R.drawable.ballon, R.drawable.zeppelin, R.drawable.flugzeug,
            R.drawable.motorrad, R.drawable.autoreise,
            R.drawable.taxi, R.drawable.bus, R.drawable.zug,
            R.drawable.parken,
            R.drawable.einkaufskorb, R.drawable.einkaufstasche,
            R.drawable.einkaufstuete,
            R.drawable.zelt, R.drawable.karten, R.drawable.poker,
            R.drawable.zocken, R.drawable.billiard, R.drawable.bowling,
            R.drawable.schach,
            R.drawable.buch, R.drawable.malen, R.drawable.kamera,
            R.drawable.angeln, R.drawable.fernglas, R.drawable.teleskop,
            R.drawable.fernseher, R.drawable.zoo, R.drawable.riesenrad,
            R.drawable.rutsche, R.drawable.gassi, R.drawable.ostern,
            R.drawable.weihnachtsbaum, R.drawable.toilette,
            R.drawable.badewanne, R.drawable.friseur, R.drawable.werkzeug,
            R.drawable.kirche, R.drawable.aerztin,
            R.drawable.sos
    };

    /**********************************************************************************
     * Help Methods
     **********************************************************************************/
    public static int getMapMarkerId(int position) {
        // Starting with beer means any position outside 0 to 110, negative ones included, falls
        // through every branch and returns beer, the same drawable as position 0.
        int markerId = R.drawable.beer;
        if (position == 0) {            // Bar
            markerId = R.drawable.beer;
        } else if (position == 1) {
            markerId = R.drawable.happyhour;
        } else if (position == 2) {
            markerId = R.drawable.hello;

        } else if (position == 3) {     // Party
            markerId = R.drawable.cocktail;
        } else if (position == 4) {
            markerId = R.drawable.sekt;
        } else if (position == 5) {
            markerId = R.drawable.restaurant;

        } else if (position == 6) {     // Food
            // Each branch steps the position by one in the same order as mThumbIds, so position 6
            // gives pizza just as mThumbIds[6] does.
            markerId = R.drawable.pizza;
        } else if (position == 7) {
            markerId = R.drawable.kochen;
        } else if (position == 8) {
            markerId = R.drawable.kochtopf;
        } else if (position == 9) {
            markerId = R.drawable.hamburger;
        } else if (position == 10) {
            markerId = R.drawable.croissant;
        } else if (position == 11) {
            markerId = R.drawable.kugeleis;
        } else if (position == 12) {
            markerId = R.drawable.grill2;
        } else if (position == 13) {
            markerId = R.drawable.picknick;
        } else if (position == 14) {
            markerId = R.drawable.kuchen;

        } else if (position == 15) {     // Feuer
            // Position 15 is the only position that gives feuer, matching mThumbIds[15].
            markerId = R.drawable.feuer;

        } else if (position == 16) {    // Sport
            markerId = R.drawable.sportywoman;
        } else if (position == 17) {
            markerId = R.drawable.sportschuh;
        } else if (position == 18) {
            markerId = R.drawable.bike;
        } else if (position == 19) {
            markerId = R.drawable.schwimmen;
        } else if (position == 20) {
            markerId = R.drawable.fussball;
        } else if (position == 21) {
            markerId = R.drawable.surfen;
        } else if (position == 22) {
            markerId = R.drawable.windsurfen;
        } else if (position == 23) {
            markerId = R.drawable.basketball;
        } else if (position == 24) {
            markerId = R.drawable.volleyball;
        } else if (position == 25) {
            markerId = R.drawable.rugby;
        } else if (position == 26) {
            markerId = R.drawable.baseball;
        } else if (position == 27) {
            markerId = R.drawable.tennis;
        } else if (position == 28) {
            markerId = R.drawable.tischtennis;
        } else if (position == 29) {
            markerId = R.drawable.boxen;
        } else if (position == 30) {
            markerId = R.drawable.gewichte;
        } else if (position == 31) {
            markerId = R.drawable.bogenschiessen;
        } else if (position == 32) {
            markerId = R.drawable.dart;
        } else if (position == 33) {
            markerId = R.drawable.drachenfliegen;
        } else if (position == 34) {
            // Position 34 gives federball, which sits alone on its row in mThumbIds but still at
            // index 34.
            markerId = R.drawable.federball;
        } else if (position == 35) {
            markerId = R.drawable.skateboard;
        } else if (position == 36) {
            markerId = R.drawable.inliner;
        } else if (position == 37) {
            markerId = R.drawable.schlittschuh;
        } else if (position == 38) {
            markerId = R.drawable.ski;
        } else if (position == 39) {
            markerId = R.drawable.wanderschuhe;
        } else if (position == 40) {
            markerId = R.drawable.schlitten;
        } else if (position == 41) {
            markerId = R.drawable.snowboard;
        } else if (position == 42) {
            markerId = R.drawable.pferd;
        } else if (position == 43) {
            markerId = R.drawable.boot;
        } else if (position == 44) {
            markerId = R.drawable.golf;
        } else if (position == 45) {
            markerId = R.drawable.boule;
        } else if (position == 46) {
            markerId = R.drawable.kegeln;
        } else if (position == 47) {
            markerId = R.drawable.frisbee;
        } else if (position == 48) {
            // Position 48, popkorn, is the last entry before tickets at 49; inserting a picture
            // here would shift every later position in both this chain and the array.
            markerId = R.drawable.popkorn;

        } else if (position == 49) {     // Entertainment
            markerId = R.drawable.tickets;
        } else if (position == 50) {
            markerId = R.drawable.zirkuszelt;
        } else if (position == 51) {
            markerId = R.drawable.tanzen;
        } else if (position == 52) {
            markerId = R.drawable.music;
        } else if (position == 53) {
            markerId = R.drawable.mikro;
        } else if (position == 54) {
            markerId = R.drawable.gitarre;
        } else if (position == 55) {
            markerId = R.drawable.klavier;
        } else if (position == 56) {
            markerId = R.drawable.party;
        } else if (position == 57) {
            markerId = R.drawable.geburtstagsparty;

        } else if (position == 58) {     // Liebe
            // Positions 58 and 59 give heart and lovingpair, while lovingpair3 sits later at 62,
            // so the array order and not the name decides the position.
            markerId = R.drawable.heart;
        } else if (position == 59) {
            markerId = R.drawable.lovingpair;

        } else if (position == 60) {     // Strand
            markerId = R.drawable.strand;
        } else if (position == 61) {
            markerId = R.drawable.beach;
        } else if (position == 62) {
            markerId = R.drawable.lovingpair3;
        } else if (position == 63) {
            markerId = R.drawable.sonnenschirm;
        } else if (position == 64) {
            markerId = R.drawable.segelschiff;

        } else if (position == 65) {     // Hotel
            markerId = R.drawable.hotel;
        } else if (position == 66) {
            markerId = R.drawable.koffer;
        } else if (position == 67) {
            markerId = R.drawable.spa;

        } else if (position == 68) {     // Kultur
            // Position 68 gives museum, as mThumbIds[68] does.
            markerId = R.drawable.museum;

        } else if (position == 69) {     // Tauchen
            markerId = R.drawable.tauchen;

        } else if (position == 70) {     // Boot
            markerId = R.drawable.schiff;
        } else if (position == 71) {
            markerId = R.drawable.jetski;

        } else if (position == 72) {     // Fliegen
            markerId = R.drawable.ballon;
        } else if (position == 73) {
            markerId = R.drawable.zeppelin;
        } else if (position == 74) {
            markerId = R.drawable.flugzeug;

        } else if (position == 75) {     // Auto
            markerId = R.drawable.motorrad;
        } else if (position == 76) {
            markerId = R.drawable.autoreise;
        } else if (position == 77) {
            markerId = R.drawable.taxi;
        } else if (position == 78) {
            markerId = R.drawable.bus;
        } else if (position == 79) {
            markerId = R.drawable.zug;
        } else if (position == 80) {
            markerId = R.drawable.parken;

        } else if (position == 81) {     // Shopping
            // Positions 81 to 83 give einkaufskorb, einkaufstasche and einkaufstuete, matching
            // mThumbIds[81] to mThumbIds[83].
            markerId = R.drawable.einkaufskorb;
        } else if (position == 82) {
            markerId = R.drawable.einkaufstasche;
        } else if (position == 83) {
            markerId = R.drawable.einkaufstuete;

        } else if (position == 84) {     // Camping
            markerId = R.drawable.zelt;
        } else if (position == 85) {
            markerId = R.drawable.karten;
        } else if (position == 86) {
            markerId = R.drawable.poker;

        } else if (position == 87) {     // Spiele
            markerId = R.drawable.zocken;
        } else if (position == 88) {
            markerId = R.drawable.billiard;
        } else if (position == 89) {
            markerId = R.drawable.bowling;
        } else if (position == 90) {
            markerId = R.drawable.schach;

        } else if (position == 91) {    // Kultur
            // Positions 91 to 96 run buch, malen, kamera, angeln, fernglas and teleskop, in the
            // same order as the array.
            markerId = R.drawable.buch;
        } else if (position == 92) {
            markerId = R.drawable.malen;
        } else if (position == 93) {
            markerId = R.drawable.kamera;
        } else if (position == 94) {
            markerId = R.drawable.angeln;
        } else if (position == 95) {
            markerId = R.drawable.fernglas;
        } else if (position == 96) {
            markerId = R.drawable.teleskop;

        } else if (position == 97) {    // Fernsehen
            markerId = R.drawable.fernseher;
        } else if (position == 98) {
            markerId = R.drawable.zoo;
        } else if (position == 99) {
            markerId = R.drawable.riesenrad;
        } else if (position == 100) {   // Rutsche
            // Positions 100 to 103 give rutsche, gassi, ostern and weihnachtsbaum, the same as
            // mThumbIds[100] to mThumbIds[103].
            markerId = R.drawable.rutsche;
        } else if (position == 101) {    // Gassi
            markerId = R.drawable.gassi;
        } else if (position == 102) {   // Ostern
            markerId = R.drawable.ostern;
        } else if (position == 103) {   // Weihnachten
            markerId = R.drawable.weihnachtsbaum;

        } else if (position == 104) {   // Toilette
            markerId = R.drawable.toilette;
        } else if (position == 105) {   // Bad
            markerId = R.drawable.badewanne;
        } else if (position == 106) {   // Friseur
            markerId = R.drawable.friseur;
        } else if (position == 107) {   // Werkzeug
            markerId = R.drawable.werkzeug;
        } else if (position == 108) {
            markerId = R.drawable.kirche;
        } else if (position == 109) {   // Aerztin
            markerId = R.drawable.aerztin;
        } else if (position == 110) {
            // Position 110 is the last array index (111 entries minus one); 111 and above skip
            // every branch and keep the beer default.
            markerId = R.drawable.sos;
        }
        // The result is a drawable resource id; MeetingPointListAdapter passes it to
        // ContextCompat.getDrawable to draw each row's icon.
        return markerId;
    }
}
