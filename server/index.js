// Local Parse backend for the StarMotors app: parse-server on PostgreSQL, files on disk.
// appId and clientKey are the app's AppConstants values; the master key is for seeding only.
const express = require('express');
const { ParseServer } = require('parse-server');
const FSFilesAdapter = require('@parse/fs-files-adapter');

const PORT = 1337;
const serverURL = `http://127.0.0.1:${PORT}/parse`;

(async () => {
	const server = new ParseServer({
		databaseURI: process.env.DATABASE_URI || 'postgres://parse:parse@127.0.0.1:5432/starmotors',
		appId: 'YOUR_PARSE_APP_ID',
		clientKey: 'YOUR_PARSE_CLIENT_KEY',
		masterKey: process.env.MASTER_KEY || 'starmotors-local-master',
		masterKeyIps: ['127.0.0.1', '::1'],
		serverURL,
		publicServerURL: serverURL,
		filesAdapter: new FSFilesAdapter({ filesSubDirectory: 'data' }),
		logLevel: 'warn',
	});
	await server.start();
	const app = express();
	app.use('/parse', server.app);
	app.listen(PORT, '127.0.0.1', () => console.log(`parse-server ready on ${serverURL}`));
})().catch(e => { console.error('parse-server failed to start', e); process.exit(1); });
