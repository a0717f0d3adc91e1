-- Stand-in for an Anki collection (collection.anki2). Anki is a desktop program and is not
-- rebuilt here: this file holds only the tables and columns that Questionator reads
-- (DeckAnkiDAO: col.decks; CardAnkiDAO: notes and cards). Fields of a note are split by char(31).
-- Make a collection with:  sqlite3 FOLDER/collection.anki2 < stubs/anki/collection.sql
-- and copy stubs/anki/collection.media into FOLDER.
create table col (decks text not null);
insert into col values ('{"1": {"id": 1, "name": "Default"}, "1500000000001": {"id": 1500000000001, "name": "Direito Constitucional"}, "1500000000002": {"id": 1500000000002, "name": "Português"}}');
create table notes (id integer primary key, flds text not null, tags text not null);
create table cards (id integer primary key, nid integer not null, did integer not null);
insert into notes values (1600000000001, 'Quais são os Poderes da União?' || char(31) || 'Legislativo, Executivo e Judiciário, independentes e harmônicos entre si.', ' poderes ');
insert into notes values (1600000000002, 'Qual é a capital federal?' || char(31) || 'Brasília.', ' federacao ');
insert into notes values (1600000000003, 'Onde fica a Região Norte? <img src="mapa.png">' || char(31) || 'No mapa, acima do Centro-Oeste.', ' federacao mapa ');
insert into notes values (1600000000004, 'Plural de cidadão?' || char(31) || 'Cidadãos.', ' plural ');
insert into notes values (1600000000005, 'Crase antes de palavra masculina?' || char(31) || 'Não há crase antes de palavra masculina.', ' crase ');
insert into cards values (1700000000001, 1600000000001, 1500000000001);
insert into cards values (1700000000002, 1600000000002, 1500000000001);
insert into cards values (1700000000003, 1600000000003, 1500000000001);
insert into cards values (1700000000004, 1600000000004, 1500000000002);
insert into cards values (1700000000005, 1600000000005, 1500000000002);
