package com.rensano.egg2;

import com.rensano.egg2.dialogs.Egg2DialogProvider;
import com.rensano.egg2.game.Egg2Fragment;

import java.util.Map;

/**
 * Hooks the egg game into its host: whether it is enabled, its dialogs, fragment lookup and
 * display, and parameters.
 */
public interface IEgg2Provider {
  boolean isEnabled();

  Egg2DialogProvider getDialogProvider();

  Egg2Fragment findFragment(String tag);

  void showFragment(Egg2Fragment fragment, String tag);

  void setParams(Map params);
}
