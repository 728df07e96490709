package remote.api;

/**
 * Data of the backend's login answer. The app only learns from it that the login reached the
 * server, so it reads none of its fields.
 */
public class PcDeviceInfo {
}
