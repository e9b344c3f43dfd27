package channels

/** A channel of the bike or a calculation: its tag, scale and units. */
typealias Channel = app.records.Record
typealias KnownChannel = app.records.Record
