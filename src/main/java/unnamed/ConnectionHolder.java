package unnamed;

/**
 * Помощник, предоставляющий единственный менеджер соединений для всего приложения.
 */
public enum ConnectionHolder {
    /**
     * The manager is created on the first getConnectionManager call. isInitialized checks for it
     * without creating one.
     */
    INSTANCE;

    private ConnectionManager connectionManager;

    /**
     * Возвращает менеджер подключений (инициализирует при необходимости).
     * @return менеджер подключений
     */
    public ConnectionManager getConnectionManager() {
        if (connectionManager == null) {
            connectionManager = new ConnectionManager();
        }
        return connectionManager;
    }

    /**
     * Проверяет, инициализирован ли менеджер подключений
     * @return <code>true</code>, если инициализирован
     */
    public boolean isInitialized() {
        return connectionManager != null;
    }
}
