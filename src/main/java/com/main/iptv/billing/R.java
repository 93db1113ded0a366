package com.main.iptv.billing;

public final class R {
  private R() {}

  public static final class plurals {
    public static int unit_days = 2131820547;

    public static int unit_months = 2131820548;

    public static int unit_weeks = 2131820549;

    private plurals() {}
  }

  public static final class string {
    public static int unit_years = 2131952301;

    private string() {}
  }
}
