/*
 * Part of the school-server stand-in (see SchoolServer): the opinion paths.
 */
package schoolserver;

public class OpinionRoutes {
	private final SchoolServer server;

	OpinionRoutes(SchoolServer server) {
		this.server = server;
	}
}
