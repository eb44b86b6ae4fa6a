package events;

/** Open the battery optimisation settings. */
public class BatteryEvent {
}
