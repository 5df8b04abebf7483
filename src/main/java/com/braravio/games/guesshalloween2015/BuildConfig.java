package com.braravio.games.guesshalloween2015;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
