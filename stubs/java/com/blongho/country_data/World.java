// Stand-in for the country-flag library com.blongho.country_data (World): plain placeholder flags.
package com.blongho.country_data;

import android.content.Context;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class World {
    private static final Map<String, Integer> FLAGS = new HashMap<>();

    static {
        add(R.drawable.flag_de, "de", "germany");
        add(R.drawable.flag_nl, "nl", "netherlands");
        add(R.drawable.flag_us, "us", "united states");
        add(R.drawable.flag_gb, "gb", "united kingdom");
        add(R.drawable.flag_fr, "fr", "france");
        add(R.drawable.flag_fi, "fi", "finland");
        add(R.drawable.flag_tr, "tr", "turkey");
        add(R.drawable.flag_ca, "ca", "canada");
        add(R.drawable.flag_se, "se", "sweden");
        add(R.drawable.flag_ir, "ir", "iran");
    }

    private static void add(int flag, String code, String name) {
        FLAGS.put(code, flag);
        FLAGS.put(name, flag);
    }

    // The table is built from the generated resources; nothing to load.
    public static void init(Context context) {
    }

    // Flag for an ISO alpha-2 code or an English country name, any case; flag_unknown otherwise.
    public static int getFlagOf(String country) {
        Integer flag = country == null ? null : FLAGS.get(country.trim().toLowerCase(Locale.ROOT));
        return flag != null ? flag : R.drawable.flag_unknown;
    }
}
