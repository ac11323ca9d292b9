// File list of the app's Documents folder, through the routes of FileWebServer.
var cwd = '/';
function q(s) { return encodeURIComponent(s); }
function post(url) { return fetch(url, { method: 'POST' }).then(function () { load(cwd); }); }
function load(path) {
  cwd = path;
  document.getElementById('path').textContent = path;
  document.querySelector('#upload input[name=path]').value = path;
  fetch('/list?path=' + q(path)).then(function (r) { return r.json(); }).then(function (items) {
    var t = document.getElementById('files');
    t.innerHTML = '';
    items.forEach(function (it) {
      var tr = t.insertRow(), a = document.createElement('a');
      a.textContent = it.name;
      if (it.size === undefined) { a.href = '#'; a.onclick = function () { load(it.path); return false; }; }
      else { a.href = '/download?path=' + q(it.path); }
      tr.insertCell().appendChild(a);
      tr.insertCell().textContent = it.size === undefined ? '' : it.size;
      var mv = document.createElement('button'), rm = document.createElement('button');
      mv.textContent = 'Rename';
      mv.onclick = function () { var n = prompt('New name', it.name); if (n) post('/move?oldPath=' + q(it.path) + '&newPath=' + q(cwd + n)); };
      rm.textContent = 'Delete';
      rm.onclick = function () { if (confirm('Delete ' + it.name + '?')) post('/delete?path=' + q(it.path)); };
      tr.insertCell().append(mv, rm);
    });
  });
}
document.getElementById('up').onclick = function () { load(cwd.replace(/[^\/]+\/$/, '')); };
document.getElementById('mkdir').onclick = function () { var n = prompt('Folder name'); if (n) post('/create?path=' + q(cwd + n)); };
document.getElementById('upload').onsubmit = function (e) {
  e.preventDefault();
  fetch('/upload', { method: 'POST', body: new FormData(this) }).then(function () { load(cwd); });
};
load('/');
