package catalog

/** The calculated channels with their bike queries (Calculations), under the trip loaders' name. */
typealias ChannelCatalog = app.metrics.Calculations
