/*
 * Describes one mouse action: a type string that starts as mouse, a Position with its coordinates,
 * two views, and a Button. The MOUSE_ACTION_ constants list string values for clicks, moves,
 * scrolls, the middle button and drag states such as up, down, rightUp and rightDown.
 */
package com.vivo.remotecontrol.entiy;

public class MouseEvent {
  public static final String MOUSE_ACTION_LEFT = "left";
  public static final String MOUSE_ACTION_RIGHT = "right";
  public static final String MOUSE_ACTION_MOVE = "move";

  public static final String MOUSE_ACTION_SCROLL = "scroll";

  public static final String MOUSE_ACTION_MIDDLE = "middle";

  public static final String MOUSE_ACTION_KEEP_DRAG = "keepDrag";
  public static final String MOUSE_ACTION_KEEP_DRAG_UP = "up";
  public static final String MOUSE_ACTION_KEEP_DRAG_DOWN = "down";
  public static final String MOUSE_ACTION_KEEP_DRAG_RIGHT_UP = "rightUp";
  public static final String MOUSE_ACTION_KEEP_DRAG_RIGHT_DOWN = "rightDown";
  public static final String MOUSE_ACTION_KEEP_RIGHT_DRAG = "rightKeepDrag";

  private String type = "mouse";
  private Position position;
  private View view;
  /**
   * Has a setter and appears in toString, but has no getter.
   */
  private View clientView;
  private Button button;

  public MouseEvent() {}

  public String getType() {
    return type;
  }

  public Position getPosition() {
    return position;
  }

  public View getView() {
    return view;
  }

  public Button getButton() {
    return button;
  }



  public void setType(String type) {
    this.type = type;
  }

  public void setPosition(Position position) {
    this.position = position;
  }

  public void setView(View view) {
    this.view = view;
  }

  public void setClientView(View clientView) {
    this.clientView = clientView;
  }

  public void setButton(Button button) {
    this.button = button;
  }



  /**
   * Prints the button part first, right after the opening brace and with a leading comma, then
   * type, position, view and clientView.
   */
  @Override
  public String toString() {
    return "MouseEvent{"

        +
        ", button="
        + button
        +
        "type="
        + "'"
        + type
        +
        '\''
        +
        ", position="
        + position
        +
        ", view="
        + view
        + ", clientView="
        + clientView
        +
        '}';
  }
}
