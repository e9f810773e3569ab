package com.lorsatix.plugins.capacitor.akamaibmp.capacitorpluginakamaibmpsdk;

public final class R {
  private R() {
  }

  public static final class id {
    public static int webview = 2131362420;

    private id() {
    }
  }

  public static final class layout {
    public static int bridge_layout_main = 2131558441;

    private layout() {
    }
  }

  public static final class string {
    public static int my_string = 2131886361;

    private string() {
    }
  }
}
