// Stands in for the app's missing TopicService (Retrofit): topics (唠嗑) and their tags, served at /topic/<method>.
package app.ui.click.data.api

interface TopicService {
}
