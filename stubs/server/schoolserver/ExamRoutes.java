/*
 * Part of the school-server stand-in (see SchoolServer): the exam paths.
 */
package schoolserver;

public class ExamRoutes {
	private final SchoolServer server;

	ExamRoutes(SchoolServer server) {
		this.server = server;
	}
}
