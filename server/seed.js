// Loads seed.json into the running server: uploads each PNG it names ("@url:x.png" becomes the
// file's URL, "@name:x.png" its stored name), then replaces every row of each class it lists.
const fs = require('fs');
const path = require('path');

const URL = 'http://127.0.0.1:1337/parse';
const headers = {
	'X-Parse-Application-Id': 'YOUR_PARSE_APP_ID',
	'X-Parse-Master-Key': process.env.MASTER_KEY || 'starmotors-local-master',
};

async function call(method, route, body, type) {
	const res = await fetch(URL + route, {
		method, body,
		headers: { ...headers, 'Content-Type': type || 'application/json' },
	});
	if (!res.ok) throw new Error(`${method} ${route}: ${res.status} ${await res.text()}`);
	return res.json();
}

(async () => {
	let text = fs.readFileSync(path.join(__dirname, 'seed.json'), 'utf8');
	const files = {};
	for (const [, kind, name] of text.matchAll(/@(url|name):([\w.-]+\.png)/g)) {
		if (!files[name]) files[name] = await call('POST', '/files/' + name, fs.readFileSync(path.join(__dirname, name)), 'image/png');
	}
	text = text.replace(/@(url|name):([\w.-]+\.png)/g, (m, kind, name) => files[name][kind]);
	const seed = JSON.parse(text);
	for (const [className, rows] of Object.entries(seed)) {
		await call('DELETE', '/purge/' + className);
		for (const row of rows) await call('POST', '/classes/' + className, JSON.stringify(row));
		console.log(`seeded ${rows.length} ${className} rows`);
	}
})().catch(e => { console.error(e.message); process.exit(1); });
