/*
 * Process-wide singleton holding one uuid string; it is null until setUuid is called.
 */
package unnamed;

public enum UuidHolder {

	INSTANCE;

	private String uuid;

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getUuid() {
		return uuid;
	}
}
