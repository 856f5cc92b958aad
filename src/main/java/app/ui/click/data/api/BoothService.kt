// Stands in for the app's missing BoothService (Retrofit): second-hand booth (闲置) posts, served at
// /booth/<method>. No code of the app calls a method of it yet (its callers, the booth list, detail and
// publish requests, are missing), so it declares none.
package app.ui.click.data.api

interface BoothService
