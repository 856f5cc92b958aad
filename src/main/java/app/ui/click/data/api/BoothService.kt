// Stands in for the app's missing BoothService (Retrofit): second-hand booth (闲置) posts, served at /booth/<method>.
package app.ui.click.data.api

interface BoothService {
}
