/*
 * Part of the school-server stand-in (see SchoolServer): the account paths.
 */
package schoolserver;

public class AccountRoutes {
	private final SchoolServer server;

	AccountRoutes(SchoolServer server) {
		this.server = server;
	}
}
