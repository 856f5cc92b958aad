// Stands in for the app's missing SearchService (Retrofit): search, served at /search/<method>. No code of
// the app calls a method of it yet (its callers, SearchViewModel and the search requests, are missing), so
// it declares none.
package app.ui.click.data.api

interface SearchService
