// Stands in for the app's missing TreeHoleService (Retrofit): the tree hole (树洞), served at /treehole/<method>.
package app.ui.click.data.api

interface TreeHoleService {
}
