/*
 * Resolves and holds a badge's display settings: colours, alpha, number text, offsets, insets,
 * radii, gravity, scale and locale. The constructor merges three sources in order of priority:
 * values already set in a caller-supplied State, then the badge's styled attributes, then colours
 * from BadgeColors or resource defaults. The result goes into the live `state`, and the caller's
 * object is kept as `savedState`. Most setters write to both objects, so the parcelable
 * `savedState` can rebuild an equal badge later. Getters read only `state`, and several of them
 * switch between plain and text values depending on whether a number is set.
 */
package com.torviria.widget.vbadgedrawable;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;

import app.badge.BadgeColors;
import app.badge.ThemeEnforcement;
import app.badge2.BadgeAttributes;

import com.torviria.core.utils.AiosUtils;
import com.torviria.core.utils.EffectParams;
import com.torviria.core.utils.ResourceUtils;

import java.util.Locale;

/**
 * Two State objects are kept. `state` is the resolved, live configuration. `savedState` holds only
 * what was restored or explicitly set, with nulls and -2 marking values that are unset.
 */
public final class VBadgeState {
  public final State state = new State();
  public final State savedState;
  /**
   * Holds -1 only until the constructor assigns the value from AiosUtils.getDensity; it is also
   * passed to BadgeColors when default colours are looked up.
   */
  public float density = -1.0f;

  public VBadgeState(Context context, int badgeResId, int defStyleAttr, int defStyleRes, State savedState) {
    if (savedState == null) {
      savedState = new State();
    }
    // A nonzero badgeResId replaces the saved style. With 0, the saved object keeps its own style,
    // for example one restored from a Parcel, and that style still drives attribute loading below.
    // Meanwhile `state` records the raw badgeResId, even when it is 0.
    if(badgeResId != 0) State.saveStyleRes(savedState, badgeResId);
    State.saveStyleRes(this.state, badgeResId);
    this.density = AiosUtils.getDensity(context);
    TypedArray vbadgeAttrs =
        obtainAttributes(context, State.getStyleRes(savedState), defStyleAttr, defStyleRes);
    Resources res = context.getResources();
    // Radius, padding, insets and outer-anchor come only from attributes or dimension defaults.
    // Values in the saved object are not consulted for them.
    State.saveRadius(this.state,vbadgeAttrs.getDimensionPixelSize(R.styleable.VBadge_vbadgeRadius, res.getDimensionPixelSize(R.dimen.torviria_vbadge_radius_default_rom13_5)));
    State.saveWidePadding(this.state,vbadgeAttrs.getDimensionPixelSize(R.styleable.VBadge_vbadgeWidePadding, res.getDimensionPixelSize(R.dimen.torviria_vbadge_long_text_horizontal_padding_default_rom13_5)));
    State.saveWithTextRadius(this.state,vbadgeAttrs.getDimensionPixelSize(R.styleable.VBadge_vbadgeWithTextRadius, res.getDimensionPixelSize(R.dimen.torviria_vbadge_with_text_radius_default_rom13_5)));
    State.saveInset(this.state,vbadgeAttrs.getDimensionPixelSize(R.styleable.VBadge_vbadgeInset, res.getDimensionPixelSize(R.dimen.torviria_vbadge_edge_horizontal_offset_default_rom13_5)));
    State.saveTextInset(this.state,vbadgeAttrs.getDimensionPixelSize(R.styleable.VBadge_vbadgeTextInset, res.getDimensionPixelSize(R.dimen.torviria_vbadge_edge_horizontal_offset_default_text_rom13_5)));
    // The integer attribute maps to true only when it equals 1. Any other value, or a missing
    // attribute, gives false.
    State.saveOuterAnchor(this.state,vbadgeAttrs.getInt(R.styleable.VBadge_vbadgeOuterAnchorView, 0) == 1);
    // A saved alpha of -2 is treated as unset and becomes fully opaque, 255. Any other saved
    // value, including the field's own default of 255, is copied through.
    State.saveAlpha(this.state,State.getAlpha(savedState) == -2 ? 255 : State.getAlpha(savedState));
    // A null saved visibility counts as visible.
    State.saveVisible(this.state,State.getVisible(savedState) == null || State.getVisible(savedState));
    // The -2 sentinel means no saved limit, so the attribute is used with a fallback of 4. For
    // example, a saved value of -2 with no attribute gives 4.
    State.saveMaxCharacterCount(this.state,State.getMaxCharacterCount(savedState) == -2 ? vbadgeAttrs.getInt(R.styleable.VBadge_vbadgeMaxCharacterCount, 4) : State.getMaxCharacterCount(savedState));
    // A saved number other than the "-2" sentinel wins. Otherwise an integer attribute is turned
    // into text, and with no attribute the sentinel is stored, which makes hasNumber() false.
    if (!EffectParams.isEqual(State.getNumber(savedState), String.valueOf(-2))) {
      State.saveNumber(this.state,State.getNumber(savedState));
    } else {
      if (vbadgeAttrs.hasValue(R.styleable.VBadge_vbadgeNumber)) {
        State.saveNumber(this.state,String.valueOf(vbadgeAttrs.getInt(R.styleable.VBadge_vbadgeNumber, 0)));
      } else {
        State.saveNumber(this.state,"-2");
      }
    }
    // The array may be null. When present, index 0 supplies the background colour and index 1 the
    // text colour.
    int[] def = BadgeColors.getBadgeColors(context, this.density, badgeResId);
    // Colour priority is: the saved value, then the attribute (with a red resource fallback), then
    // the BadgeColors entry, then the resource colour. After this block `state` always holds a
    // non-null colour, so the unboxing in getBackgroundColor() is safe.
    if (State.getBackgroundColor(savedState) != null) {
      State.saveBackgroundColor(this.state, State.getBackgroundColor(savedState));
    } else {
      if (vbadgeAttrs.hasValue(R.styleable.VBadge_vbadgeBackgroundColor)) {
        State.saveBackgroundColor(this.state,vbadgeAttrs.getColor(R.styleable.VBadge_vbadgeBackgroundColor, ResourceUtils.getColor(context, R.color.torviria_badgedrawable_colortype_red_rom13_5)));
      } else if(def != null){
        State.saveBackgroundColor(this.state,def[0]);
      }else{
        State.saveBackgroundColor(this.state,ResourceUtils.getColor(context, R.color.torviria_badgedrawable_colortype_red_rom13_5));
      }
    }
    if (State.getTextColor(savedState) != null) {
      State.saveTextColor(this.state, State.getTextColor(savedState));
    } else {
      if (vbadgeAttrs.hasValue(R.styleable.VBadge_vbadgeTextColor)) {
        State.saveTextColor(this.state,vbadgeAttrs.getColor(R.styleable.VBadge_vbadgeTextColor, ResourceUtils.getColor(context, R.color.torviria_badgedrawable_textcolor_rom13_5)));
      } else if(def != null){
        State.saveTextColor(this.state,def[1]);
      }else{
        State.saveTextColor(this.state,ResourceUtils.getColor(context, R.color.torviria_badgedrawable_textcolor_rom13_5));
      }
    }
    // A null saved gravity falls back to the attribute, then to the constant 8388661, which
    // getGravity() also uses.
    State.saveGravity(this.state,State.getGravity(savedState) == null ? vbadgeAttrs.getInt(R.styleable.VBadge_vbadgeGravity, 8388661) : State.getGravity(savedState));
    State.saveHorizontalOffset(this.state,State.getHorizontalOffset(savedState) == null ? vbadgeAttrs.getDimensionPixelOffset(R.styleable.VBadge_vbadgeHorizontalOffset, 0) : State.getHorizontalOffset(savedState));
    State.saveVerticalOffset(this.state,State.getVerticalOffset(savedState) == null ? vbadgeAttrs.getDimensionPixelOffset(R.styleable.VBadge_vbadgeVerticalOffset, 0) : State.getVerticalOffset(savedState));
    // The with-text offsets default to the plain offsets already resolved into `state` on the two
    // lines above, so those lines must run first. For example, a horizontal offset attribute of 6
    // px with no with-text attribute gives a with-text offset of 6 px.
    State.saveHorizontalOffsetWithText(this.state,State.getHorizontalOffsetWithText(savedState) == null ? vbadgeAttrs.getDimensionPixelOffset(R.styleable.VBadge_vbadgeHorizontalOffsetWithText, State.getHorizontalOffset(this.state)) : State.getHorizontalOffsetWithText(savedState));
    State.saveVerticalOffsetWithText(this.state,State.getVerticalOffsetWithText(savedState) == null ? vbadgeAttrs.getDimensionPixelOffset(R.styleable.VBadge_vbadgeVerticalOffsetWithText, State.getVerticalOffset(this.state)) : State.getVerticalOffsetWithText(savedState));
    // Insets default to 0 so that getInsetX() and getInsetY() can unbox them without a null check.
    State.saveInsetX(this.state,State.getInsetX(savedState) == null ? 0 : State.getInsetX(savedState));
    State.saveInsetY(this.state,State.getInsetY(savedState) == null ? 0 : State.getInsetY(savedState));
    State.saveScale(this.state, State.getScale(savedState));
    // The TypedArray is recycled after its last read. Any new attribute lookup has to be placed
    // above this line.
    vbadgeAttrs.recycle();
    // With no saved locale, the default locale for the FORMAT category is used.
    if (State.getLocale(savedState) == null) {
      State.saveLocale(this.state,Locale.getDefault(Locale.Category.FORMAT));
    } else {
      State.saveLocale(this.state,State.getLocale(savedState));
    }
    // The reference is kept so the setters below can mirror their changes into it.
    this.savedState = savedState;
  }

  /**
   * A number counts as present whenever it differs from the "-2" sentinel, as judged by
   * EffectParams.isEqual.
   */
  public boolean hasNumber() {
    return !EffectParams.isEqual(State.getNumber(this.state), "-2");
  }

  public boolean isVisible() {
    return State.getVisible(this.state);
  }

  /**
   * Setters like this one write the same value to `savedState` and `state`, so a later parcel of
   * `savedState` reproduces the change.
   */
  public void setInsetX(int px) {
    State.saveInsetX(this.savedState, px);
    State.saveInsetX(this.state, px);
  }

  public void setInsetY(int px) {
    State.saveInsetY(this.savedState, px);
    State.saveInsetY(this.state, px);
  }

  public void setAlpha(int newAlpha) {
    State.saveAlpha(this.savedState, newAlpha);
    State.saveAlpha(this.state, newAlpha);
  }

  public void setBackgroundColor(int color) {
    State.saveBackgroundColor(this.savedState, Integer.valueOf(color));
    State.saveBackgroundColor(this.state, Integer.valueOf(color));
  }

  public void setGravity(int gravity) {
    State.saveGravity(this.savedState, gravity);
    State.saveGravity(this.state, gravity);
  }

  public void setOuterAnchor(boolean outanchor) {
    State.saveOuterAnchor(this.savedState, outanchor);
    State.saveOuterAnchor(this.state, outanchor);
  }

  public void setTextColor(int color) {
    State.saveTextColor(this.savedState, color);
    State.saveTextColor(this.state, color);
  }

  /**
   * Only `state` changes here and in setBadgeMode. The saved object keeps its earlier value, so
   * these two settings are not carried by `savedState`.
   */
  public void setTextInset(float inset) {
    State.saveTextInset(this.state, inset);
  }

  public void setBadgeMode(int mode) {
    State.saveBadgeMode(this.state, mode);
  }

  public void setHorizontalOffsetWithText(int mode) {
    State.saveHorizontalOffsetWithText(this.savedState, mode);
    State.saveHorizontalOffsetWithText(this.state, mode);
  }

  public void setHorizontalOffset(int offset) {
    State.saveHorizontalOffset(this.savedState, offset);
    State.saveHorizontalOffset(this.state, offset);
  }

  public void setMaxCharacterCount(int maxCharacterCount) {
    State.saveMaxCharacterCount(this.savedState, maxCharacterCount);
    State.saveMaxCharacterCount(this.state, maxCharacterCount);
  }

  /**
   * Passing "-2" clears the number, which switches getInset() and getTotalWidth()/getTotalHeight()
   * back to their plain values.
   */
  public void setNumber(String number) {
    State.saveNumber(this.savedState, number);
    State.saveNumber(this.state, number);
  }

  public void setScale(float vBadgeScale) {
    State.saveScale(this.savedState, vBadgeScale);
    State.saveScale(this.state, vBadgeScale);
  }

  public void setVerticalOffsetWithText(int mode) {
    State.saveVerticalOffsetWithText(this.savedState, mode);
    State.saveVerticalOffsetWithText(this.state, mode);
  }

  public void setVerticalOffset(int mode) {
    State.saveVerticalOffset(this.savedState, mode);
    State.saveVerticalOffset(this.state, mode);
  }

  public void setVisible(boolean visible) {
    State.saveVisible(this.savedState, visible);
    State.saveVisible(this.state, visible);
  }

  /**
   * With a nonzero style resource, an attribute set is loaded for the "VBadge" tag, and that set's
   * style attribute becomes the default style. When there is no resource, or the set names no
   * style, defStyleRes is used instead. A null attribute set is passed when styleResId is 0.
   */
  public final TypedArray obtainAttributes(
      Context context, int styleResId, int defStyleAttr, int defStyleRes) {
    AttributeSet attributeSet = null;
    int defaultStyle = 0;
    if (styleResId != 0) {
      attributeSet =
              BadgeAttributes.loadBadgeAttributes(context, styleResId, "VBadge");
      defaultStyle = attributeSet.getStyleAttribute();
    }
    if (defaultStyle == 0) {
      defaultStyle = defStyleRes;
    }
    return ThemeEnforcement.obtainStyledAttributes(
        context, attributeSet,R.styleable.VBadge, defStyleAttr, defaultStyle);
  }

  public int getInsetX() {
    return State.getInsetX(this.state);
  }

  public int getInsetY() {
    return State.getInsetY(this.state);
  }

  public int getAlpha() {
    return State.getAlpha(this.state);
  }

  public int getBackgroundColor() {
    return State.getBackgroundColor(this.state);
  }

  /**
   * Delegates to EffectParams.valueOrDefault with the same constant the constructor uses as its
   * fallback.
   */
  public int getGravity() {
    return EffectParams.valueOrDefault(State.getGravity(this.state),8388661);
  }

  public float getRadius() {
    return State.getRadius(this.state);
  }

  public int getStyleRes() {
    return State.getStyleRes(this.state);
  }

  public int getTextColor() {
    return State.getTextColor(this.state);
  }

  public int getBadgeMode(){
    return State.getBadgeMode(this.state);
  }

  public float getWidePadding() {
    return State.getWidePadding(this.state);
  }

  public float getWithTextRadius() {
    return State.getWithTextRadius(this.state);
  }

  public int getHorizontalOffsetWithText() {
    return State.getHorizontalOffsetWithText(this.state);
  }

  public int getHorizontalOffset() {
    return State.getHorizontalOffset(this.state);
  }

  /**
   * Picks the text inset when a number is set and the plain inset otherwise. The cast truncates,
   * so 3.7 px becomes 3.
   */
  public int getInset() {
    return (int) (hasNumber() ? State.getTextInset(this.state) : State.getInset(this.state));
  }

  public int getMaxCharacterCount() {
    return State.getMaxCharacterCount(this.state);
  }

  public String getNumber() {
    return State.getNumber(this.state);
  }

  public Locale getLocale() {
    return State.getLocale(this.state);
  }

  public float getDensity() {
    return this.density;
  }

  public float getScale() {
    return State.getScale(this.state);
  }

  /**
   * Example: with a number set, a with-text horizontal offset of 6 and insetX of 2 give 8. Without
   * a number, the plain horizontal offset is used instead.
   */
  public int getTotalWidth() {
    return (hasNumber() ? getHorizontalOffsetWithText() : getHorizontalOffset()) + getInsetX();
  }

  public int getTotalHeight() {
    return (hasNumber() ? getVerticalOffsetWithText() : getVerticalOffset()) + getInsetY();
  }

  public int getVerticalOffsetWithText() {
    return State.getVerticalOffsetWithText(this.state);
  }

  public int getVerticalOffset() {
    return State.getVerticalOffset(this.state);
  }

  public boolean isOuterAnchor() {
    return State.isOuterAnchor(this.state);
  }

  /**
   * The "-2" sentinel (no number) counts as numeric. Otherwise the text must parse as an int: "12"
   * gives true and "99+" gives false. Any exception thrown by parsing is caught and reported as
   * false.
   */
  public boolean isNumeric() {
    if (EffectParams.isEqual(State.getNumber(this.state), "-2")) {
      return true;
    }
    try {
      Integer.parseInt(State.getNumber(this.state));
      return true;
    } catch (Throwable e) {
      return false;
    }
  }

  /**
   * Boxed fields use null to mean "not set" when the constructor merges a saved state. The number
   * uses "-2" for that, and maxCharacterCount uses -2.
   */
  public static final class State implements Parcelable {
    /**
     * Rebuilds a State through the Parcel constructor, which reads fields in the same order they
     * are written.
     */
    public static final Creator<State> CREATOR = new Creator<State>() {
      @Override
      public State createFromParcel(Parcel parcel) {
        return new State(parcel);
      }

      @Override
      public State[] newArray(int size) {
        return new State[size];
      }
    };
    public int alpha = 255;
    public Integer backgroundColor;
    public float radius;
    public float inset;
    public float textInset;
    public boolean outerAnchor = false;
    public Integer gravity;
    public Integer insetX;
    public Integer insetY;
    /**
     * The "-2" sentinel means no number is shown.
     */
    public String number = "-2";
    public int styleRes;
    public Integer textColor;
    public Integer horizontalOffsetWithText;
    public Integer verticalOffsetWithText;
    public Integer horizontalOffset;
    public Integer verticalOffset;
    public float scale = 1.0f;
    /**
     * -2 marks an unset limit, so the constructor falls back to the attribute value.
     */
    public int maxCharacterCount = -2;
    public float withTextRadius;
    public float widePadding;
    public Boolean visible = Boolean.TRUE;
    public int badgeMode = 1;//默认为1
    public Locale locale;

    @Override
    public int describeContents() {
      return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
      // Every field is written. The read order in State(Parcel) must match this write order
      // exactly, or values land in the wrong fields. Boxed values go through writeSerializable so
      // that nulls survive the round trip.
      dest.writeInt(this.styleRes);
      dest.writeSerializable(this.backgroundColor);
      dest.writeSerializable(this.textColor);
      dest.writeInt(this.alpha);
      dest.writeString(this.number);
      dest.writeInt(this.maxCharacterCount);
      dest.writeInt(this.badgeMode);
      dest.writeSerializable(this.gravity);
      dest.writeSerializable(this.horizontalOffset);
      dest.writeSerializable(this.verticalOffset);
      dest.writeSerializable(this.horizontalOffsetWithText);
      dest.writeSerializable(this.verticalOffsetWithText);
      dest.writeSerializable(this.insetX);
      dest.writeSerializable(this.insetY);
      dest.writeSerializable(this.visible);
      dest.writeSerializable(this.locale);
      // The primitive boolean is boxed for writing. It is read back as a Boolean and unboxed into
      // the primitive field.
      dest.writeSerializable(this.outerAnchor);
      dest.writeFloat(this.radius);
      dest.writeFloat(this.withTextRadius);
      dest.writeFloat(this.widePadding);
      dest.writeFloat(this.inset);
      dest.writeFloat(this.textInset);
      dest.writeFloat(this.scale);
    }

    /**
     * Starts from the field defaults: alpha 255, number "-2", maxCharacterCount -2, visible true,
     * scale 1.0, and null for the boxed colours, offsets, insets and gravity.
     */
    public State() {
    }

    /**
     * Reads in the exact order used by writeToParcel. The casts depend on the same value types
     * being written there.
     */
    public State(Parcel in) {
      this.styleRes = in.readInt();
      this.backgroundColor = (Integer) in.readSerializable();
      this.textColor = (Integer) in.readSerializable();
      this.alpha = in.readInt();
      this.number = in.readString();
      this.maxCharacterCount = in.readInt();
      this.badgeMode = in.readInt();
      this.gravity = (Integer) in.readSerializable();
      this.horizontalOffset = (Integer) in.readSerializable();
      this.verticalOffset = (Integer) in.readSerializable();
      this.horizontalOffsetWithText = (Integer) in.readSerializable();
      this.verticalOffsetWithText = (Integer) in.readSerializable();
      this.insetX = (Integer) in.readSerializable();
      this.insetY = (Integer) in.readSerializable();
      this.visible = (Boolean) in.readSerializable();
      this.locale = (Locale) in.readSerializable();
      this.outerAnchor = (Boolean) in.readSerializable();
      this.radius = in.readFloat();
      this.withTextRadius = in.readFloat();
      this.widePadding = in.readFloat();
      this.inset = in.readFloat();
      this.textInset = in.readFloat();
      this.scale = in.readFloat();
    }

    /**
     * These static pairs read or assign one field of the given State directly, with no checks.
     * Nulls pass through unchanged, and the caller handles unboxing.
     */
    public static int getStyleRes(State state) {
      return state.styleRes;
    }

    public static void saveStyleRes(State state, int styleRes) {
      state.styleRes = styleRes;
    }

    public static Integer getBackgroundColor(State state) {
      return state.backgroundColor;
    }

    public static void saveBackgroundColor(State state, Integer backgroundColor) {
      state.backgroundColor = backgroundColor;
    }

    public static Integer getTextColor(State state) {
      return state.textColor;
    }

    public static void saveTextColor(State state, Integer textColor) {
      state.textColor = textColor;
    }

    public static float getRadius(State state) {
      return state.radius;
    }
    public static void saveRadius(State state, float radius) {
      state.radius = radius;
    }

    public static float getInset(State state) {
      return state.inset;
    }
    public static void saveInset(State state, float inset) {
      state.inset = inset;
    }

    public static float getTextInset(State state) {
      return state.textInset;
    }
    public static void saveTextInset(State state, float inset) {
      state.textInset = inset;
    }

    public static int getBadgeMode(State state) {
      return state.badgeMode;
    }
    public static void saveBadgeMode(State state, int mode) {
      state.badgeMode = mode;
    }

    public static float getWidePadding(State state) {
      return state.widePadding;
    }
    public static void saveWidePadding(State state, float widePadding) {
      state.widePadding = widePadding;
    }

    public static float getWithTextRadius(State state) {
      return state.withTextRadius;
    }
    public static void saveWithTextRadius(State state, float withTextRadius) {
      state.withTextRadius = withTextRadius;
    }

    public static Integer getHorizontalOffsetWithText(State state) {
      return state.horizontalOffsetWithText;
    }

    public static void saveHorizontalOffsetWithText(
        State state, Integer horizontalOffsetWithText) {
      state.horizontalOffsetWithText = horizontalOffsetWithText;
    }

    public static Integer getHorizontalOffset(State state) {
      return state.horizontalOffset;
    }

    public static void saveHorizontalOffset(State state, Integer horizontalOffset) {
      state.horizontalOffset = horizontalOffset;
    }

    /**
     * This getter is named with "is" rather than "get" because it returns a primitive boolean.
     */
    public static boolean isOuterAnchor(State state) {
      return state.outerAnchor;
    }

    public static void saveOuterAnchor(State state, boolean outerAnchor) {
      state.outerAnchor = outerAnchor;
    }

    /**
     * The Boolean may be null in a saved State. The constructor maps null to true before
     * isVisible() unboxes it.
     */
    public static Boolean getVisible(State state) {
      return state.visible;
    }

    public static void saveVisible(State state, Boolean visible) {
      state.visible = visible;
    }

    /**
     * Returns -2 when no limit was set, since that is the field's default.
     */
    public static int getMaxCharacterCount(State state) {
      return state.maxCharacterCount;
    }

    public static void saveMaxCharacterCount(State state, int maxCharacterCount) {
      state.maxCharacterCount = maxCharacterCount;
    }

    public static String getNumber(State state) {
      return state.number;
    }

    public static void saveNumber(State state, String number) {
      state.number = number;
    }

    public static Integer getGravity(State state) {
      return state.gravity;
    }

    public static void saveGravity(State state, Integer gravity) {
      state.gravity = gravity;
    }

    public static Integer getInsetX(State state) {
      return state.insetX;
    }

    public static void saveInsetX(State state, Integer insetX) {
      state.insetX = insetX;
    }

    public static Integer getInsetY(State state) {
      return state.insetY;
    }

    public static void saveInsetY(State state, Integer insetY) {
      state.insetY = insetY;
    }

    public static int getAlpha(State state) {
      return state.alpha;
    }

    public static void saveAlpha(State state, int alpha) {
      state.alpha = alpha;
    }

    /**
     * Null in a fresh State. The constructor fills the live copy with the default FORMAT locale.
     */
    public static Locale getLocale(State state) {
      return state.locale;
    }

    public static void saveLocale(State state, Locale locale) {
      state.locale = locale;
    }

    /**
     * Defaults to 1.0, and the constructor copies the saved scale into the live state unchanged.
     */
    public static float getScale(State state) {
      return state.scale;
    }

    public static void saveScale(State state, float scale) {
      state.scale = scale;
    }

    public static Integer getVerticalOffset(State state) {
      return state.verticalOffset;
    }

    /**
     * Null in a saved State until set. In the live state the constructor falls back to the plain
     * vertical offset.
     */
    public static Integer getVerticalOffsetWithText(State state) {
      return state.verticalOffsetWithText;
    }

    public static void saveVerticalOffsetWithText(State state, Integer verticalOffsetWithText) {
      state.verticalOffsetWithText = verticalOffsetWithText;
    }

    public static void saveVerticalOffset(State state, Integer verticalOffset) {
      state.verticalOffset = verticalOffset;
    }

  }
}
