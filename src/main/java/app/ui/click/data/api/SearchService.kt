// Stands in for the app's missing SearchService (Retrofit): search, served at /search/<method>.
package app.ui.click.data.api

interface SearchService {
}
