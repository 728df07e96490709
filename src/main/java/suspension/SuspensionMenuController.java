package suspension;

/**
 * Controls the menu of the floating (suspension) ball shown over the remote control screen.
 */
public class SuspensionMenuController {
}
