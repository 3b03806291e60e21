package com.tellevex.smile.android.app;

/**
 * Ids of the layouts' bindable variables, as the data-binding compiler would write them. They match
 * the names the app's DataBinderMapperImpl gives back in convertBrIdToString.
 */
public class BR {
  public static final int _all = 0;

  public static final int item = 1;

  public static final int listener = 3;

  public static final int listeners = 2;

  public static final int viewModel = 4;
}
