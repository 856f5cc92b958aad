// Stands in for the app's missing FileService (Retrofit): uploads, served at /file/<method>.
package app.ui.click.data.api

interface FileService {
}
