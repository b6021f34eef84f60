package com.talnora.cl.se;

public final class Manifest {
    /**
     * Permission names scoped to the com.talnora.cl.se package.
     */
    public static final class permission {
        public static final String C2D_MESSAGE="com.talnora.cl.se.permission.C2D_MESSAGE";
        public static final String RECEIVE_MSG="com.talnora.cl.se.permission.RECEIVE_MSG";
    }
}
