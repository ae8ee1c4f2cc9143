package com.mg.ola;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import unnamed.MainCanvas;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class NewsTest {

    @BeforeClass
    public static void logIn() throws Exception {
        OlaApp.startLoggedIn("alice", "alice123");
        Thread.sleep(1500);
    }

    @AfterClass
    public static void stop() throws Exception {
        OlaApp.server.stop();
    }

    static String shown() {
        return OlaApp.texts(MainCanvas.getInstance().newspaperTab.getRoot());
    }

    /** Presses DOWN / UP until the news list's row index has the focus, then FIRE. */
    static void open(int index) throws Exception {
        unnamed.GroupedList list = MainCanvas.getInstance().newspaperTab.menu;
        for (int i = 0; i < 12 && list.findFocusedItem(1) != index; i++) {
            OlaApp.press(list.findFocusedItem(1) > index ? OlaApp.UP : OlaApp.DOWN);
        }
        OlaApp.press(OlaApp.FIRE);
        Thread.sleep(1000);
    }

    @Test
    public void a_explore() throws Exception {
        OlaApp.press(OlaApp.RIGHT, OlaApp.RIGHT, OlaApp.RIGHT, OlaApp.RIGHT, OlaApp.RIGHT, OlaApp.FIRE);
        Thread.sleep(1500);
        System.out.println("S1: " + OlaApp.screen() + " " + shown());
        open(1);
        System.out.println("S2: " + shown());
        open(0);
        System.out.println("S3: " + shown());
        open(1);
        System.out.println("S4: " + shown());
    }
}
