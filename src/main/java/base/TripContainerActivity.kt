package base

/** The trip screen's base: the app's activity base with permissions, status dialog and toolbar. */
typealias TripContainerActivity = app.permissions.PermissionActivity
