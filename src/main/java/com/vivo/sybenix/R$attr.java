/*
 * Holds the integer identifiers of the layouts' custom attributes, which R$styleable gathers into
 * its arrays.
 */
package com.vivo.sybenix;

public final class R$attr {
   public static final int disallowintercept_enable = 2130969074;
   public static final int nested_scrolling_enable = 2130969687;

   /**
    * The rl_ entries fill the refresh and load-more layout array in R$styleable; the other three
    * fill the nested scroll layout array.
    */
   public static final int rl_disallow_intercept_enable = 2130969845;
   public static final int rl_load_more_enabled = 2130969846;
   public static final int rl_load_more_footer_index = 2130969847;
   public static final int rl_load_more_footer_max_offset = 2130969848;
   public static final int rl_nested_scrolling_enable = 2130969849;
   public static final int rl_refresh_enabled = 2130969850;
   public static final int rl_refresh_header_index = 2130969851;
   public static final int rl_refresh_header_max_offset = 2130969852;
   public static final int rl_swipe_target_index = 2130969853;
   public static final int rl_touch_enable = 2130969854;
   public static final int touch_enable = 2130970230;

   private R$attr() {
   }
}
